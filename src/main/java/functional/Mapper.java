/*
 * Function mapping one argument to a result, usable as a lambda.
 */
package functional;

public interface Mapper<P1, R> {

    R apply(P1 p1);
}
