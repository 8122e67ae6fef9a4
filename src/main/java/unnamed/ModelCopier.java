/*
 * Follow-up copy step run after the common libraries are copied.
 */
package unnamed;

import java.io.File;

interface ModelCopier {
    boolean doCopy(File commonLibsDir, int vadVersion);
}
