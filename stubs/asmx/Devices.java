// Stand-in web methods of the attendance service (see AndroidService): Devices.
package asmx;

import java.util.Map;

public class Devices {
}
