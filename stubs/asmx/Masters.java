// Stand-in web methods of the attendance service (see AndroidService): Masters.
package asmx;

import java.util.Map;

public class Masters {
}
