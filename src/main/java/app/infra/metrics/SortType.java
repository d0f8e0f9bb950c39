/*
 * Five enum constants, with ordinals 0 to 4 in declaration order.
 */
package app.infra.metrics;

public enum  SortType {
    STATUS,
    ONAME,
    CPU,
    MEMORY,
    DISK
}
