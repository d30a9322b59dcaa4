// Stand-in web methods of the attendance service (see AndroidService): Accounts.
package asmx;

import java.util.Map;

public class Accounts {
}
