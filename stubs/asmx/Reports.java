// Stand-in web methods of the attendance service (see AndroidService): Reports.
package asmx;

import java.util.Map;

public class Reports {
}
