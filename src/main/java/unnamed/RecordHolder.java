/*
 * Abstract base for record stores, holding a private list of NetworkRecord objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class RecordHolder {
    private final List<NetworkRecord> records = new ArrayList<>();
}
