/*
 * Models a failed outcome as a Failure wrapping a Throwable; exceptionOrNull takes an untyped
 * value and returns the wrapped throwable only for a Failure, otherwise null.
 */
package util.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import text.StringBuilderFactory;

public final class Result<T> implements Serializable {
  public static final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
      this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
      // Equality depends only on the wrapped throwable, compared null-safely, and a Failure never
      // equals any other type.
      return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)other).exception);
    }

    @Override
    public int hashCode() {
      return this.exception.hashCode();
    }

    @Override
    public String toString() {
      return StringBuilderFactory.create("Failure(").append(this.exception).append(')').toString();
    }
  }

  public static final Throwable exceptionOrNull(Object value) {
    return value instanceof Failure ? ((Failure)value).exception : null;
  }
}
