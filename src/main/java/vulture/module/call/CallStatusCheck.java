/*
 * Single-method interface whose implementers answer one boolean query, isEnabled.
 */
package vulture.module.call;

/**
 * 是否工作
 */
public interface CallStatusCheck {
    boolean isEnabled();
}
