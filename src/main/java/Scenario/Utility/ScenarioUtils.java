/*
 * Lists the scenario names as string constants, each field being the upper-cased name with the
 * name itself as its value: for example, ADDUSER holds AddUser. The wizard's tests expect
 * translation to rewrite this list and to drop a constant once its scenario is cleaned or deleted.
 */
package Scenario.Utility;
public class ScenarioUtils {
public static final String ADDTITLE = "AddTitle";
public static final String ADDUSER = "AddUser";
public static final String BORROWLOANCOPY = "BorrowLoanCopy";
public static final String ITEMADDITION = "ItemAddition";
public static final String PAYFINE = "PayFine";
public static final String REMOVEITEMFOLLOWSADDITEM = "RemoveItemFollowsAddItem";
public static final String REMOVEITEM = "RemoveItem";
public static final String REMOVETITLEFOLLOWSADDTITLE = "RemoveTitleFollowsAddTitle";
public static final String REMOVETITLE = "RemoveTitle";
public static final String REMOVEUSER = "RemoveUser";
public static final String RENEWLOAN = "RenewLoan";
public static final String RETURNLOANCOPY = "ReturnLoanCopy";
public static final String USEDELETIONFOLLOWSUSERCREATION = "UseDeletionFollowsUserCreation";
}
