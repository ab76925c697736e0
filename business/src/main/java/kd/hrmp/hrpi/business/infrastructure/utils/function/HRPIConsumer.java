/*
 * Declares a three-argument callback with no result, invoked through wrap.
 */
package kd.hrmp.hrpi.business.infrastructure.utils.function;

/**
 * 三参数消费者
 */
@FunctionalInterface
public interface HRPIConsumer<A, B, C> {
    void wrap(A a, B b, C c);
}
