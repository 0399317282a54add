package obnerel.union;

/**
 * The HT SDK's channel parameters: the same source as the union layer's CHParams.
 */
public class CHParams extends com.cytelix.union.common.CHParams {
}
