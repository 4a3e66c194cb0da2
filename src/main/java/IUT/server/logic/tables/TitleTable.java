/*
 * Declares nothing beyond the class itself, so it keeps no state.
 */
package IUT.server.logic.tables;

public class TitleTable {
}
