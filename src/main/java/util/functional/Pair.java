/*
 * Immutable pair with value equality: equals compares both parts null-safely, hashCode adds 31
 * times the first hash to the second hash, counting null as 0, and toString prints "(first,
 * second)".
 */
package util.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (other instanceof Pair) {
      Pair that = (Pair) other;
      return Intrinsics.areEqual(this.first, that.first) && Intrinsics.areEqual(this.second, that.second);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    A firstValue = this.first;
    int secondHash = 0;
    int firstHash = (firstValue != null ? firstValue.hashCode() : 0) * 31;
    B secondValue = this.second;
    if (secondValue != null) {
      secondHash = secondValue.hashCode();
    }

    // For example, hashes 2 and 5 give 2*31+5 = 67.
    return firstHash + secondHash;
  }

  @Override
  public String toString() {
    return "(" + this.first + ", " + this.second + ')';
  }
}
