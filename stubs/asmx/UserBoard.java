// Stand-in web methods of the attendance service (see AndroidService): UserBoard.
package asmx;

import java.util.Map;

public class UserBoard {
}
