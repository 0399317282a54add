package obnerel.core.utils;

/** The channel parameters, as the SDK reads them. */
public class CHParams extends com.cytelix.union.common.CHParams {
}
