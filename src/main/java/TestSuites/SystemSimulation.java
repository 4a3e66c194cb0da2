/*
 * Drives the system under test by creating two users through the UserTable singleton.
 */
package TestSuites;

import IUT.server.logic.tables.UserTable;

public class SystemSimulation {

    public static void MyIUTPoolSimulation() {
        
        UserTable.getInstance().createuser("alex@mail.example", "Alex");
        UserTable.getInstance().createuser("sam@mail.example", "Sam");
        
    }
}
