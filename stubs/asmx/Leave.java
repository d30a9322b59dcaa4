// Stand-in web methods of the attendance service (see AndroidService): Leave.
package asmx;

import java.util.Map;

public class Leave {
}
