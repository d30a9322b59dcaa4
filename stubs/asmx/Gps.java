// Stand-in web methods of the attendance service (see AndroidService): Gps.
package asmx;

import java.util.Map;

public class Gps {
}
