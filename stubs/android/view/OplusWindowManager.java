// Stand-in for the vendor window manager android.view.OplusWindowManager: created by KeyguardUtil, no member is called.
package android.view;

public class OplusWindowManager {
}
