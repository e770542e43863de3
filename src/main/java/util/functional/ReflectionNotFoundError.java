/*
 * Error for a missing Kotlin reflection implementation at runtime; the no-argument form uses a
 * fixed message, and the two-argument form throws if message or cause is null.
 */
package util.functional;

import kotlin.jvm.internal.Intrinsics;

public class ReflectionNotFoundError extends Error {
  public ReflectionNotFoundError() {
    super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
  }

  public ReflectionNotFoundError(String message) {
    super(message);
  }

  public ReflectionNotFoundError(String message, Throwable cause) {
    super(message, cause);
    Intrinsics.checkNotNullParameter(message, "message");
    Intrinsics.checkNotNullParameter(cause, "cause");
  }
}
