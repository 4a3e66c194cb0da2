/*
 * Runs the test session: five table contracts register for ACL events, the simulated system runs,
 * and BlackBoard is told the IUT has exited. The main thread then waits until BlackBoard signals
 * that event notification may shut down, and only then asks each contract for the status of its
 * scenario instances.
 */
package TestSuites;

import ZalveTo.IUTContract.FeeTableContract;
import ZalveTo.IUTContract.ItemTableContract;
import ZalveTo.IUTContract.LoanTableContract;
import ZalveTo.IUTContract.TitleTableContract;
import ZalveTo.IUTContract.UserTableContract;
import ZalveTo.classtrn.BlackBoard;
import ZalveTo.classtrn.Constants;

public class ScenarioTester {
    
    public static void main(String args[])
    {
        
    	//FeeTable
        FeeTableContract feetablecontract = new FeeTableContract();
        feetablecontract.registerForACLEvents();
        
        
        //ItemTable
        ItemTableContract itemtablecontract = new ItemTableContract();
        itemtablecontract.registerForACLEvents();
        
        
        //LoanTable
        LoanTableContract loantablecontract = new LoanTableContract();
        loantablecontract.registerForACLEvents();
        
        
        //titleTable
        TitleTableContract titletablecontract = new TitleTableContract();
        titletablecontract.registerForACLEvents();
        
        
        //usertable
        UserTableContract usertablecontract = new UserTableContract();
        usertablecontract.registerForACLEvents();
        
        
        SystemSimulation.MyIUTPoolSimulation();
        
                
        BlackBoard.getInstance().notifyIUTExit();
        
        
        // Polls instead of blocking; an interrupt is only printed and the wait goes on, so the
        // loop ends only when BlackBoard reports shutdown.
        while (!BlackBoard.getInstance().isTimeToshutDownEventNotification()) {
            try {
                // Sleeps WAITFOREVENTPROCESSING seconds per check; a value of 2 gives 2000 ms.
                Thread.sleep(1000 * Constants.WAITFOREVENTPROCESSING);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        
        // Status is read only after the wait, once BlackBoard has signalled the end of event
        // notification.
        feetablecontract.getScenarioInstanceStatusAfterIUTExit();
        
        itemtablecontract.getScenarioInstanceStatusAfterIUTExit();
        
        
        loantablecontract.getScenarioInstanceStatusAfterIUTExit();
        
        
        titletablecontract.getScenarioInstanceStatusAfterIUTExit();
        
        
        usertablecontract.getScenarioInstanceStatusAfterIUTExit();
       
        
        

    }
}
