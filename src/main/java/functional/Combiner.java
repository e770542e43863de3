/*
 * Function taking two arguments and producing one result, usable as a lambda.
 */
package functional;

public interface Combiner<P1, P2, R> {

    R combine(P1 p1, P2 p2);
}
