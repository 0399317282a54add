package obnerel.union;

import com.cytelix.union.common.AELog;

/**
 * The HT SDK's log and toast helper: AELog under the host's name.
 */
public class HTBLog extends AELog {
}
