package obnerel;

import com.cytelix.union.common.AEListener;

/**
 * The HT SDK's result listener: the same callback as AEListener.
 */
public interface HTListener extends AEListener {
}
