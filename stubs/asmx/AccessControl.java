// Stand-in web methods of the attendance service (see AndroidService): AccessControl.
package asmx;

import java.util.Map;

public class AccessControl {
}
