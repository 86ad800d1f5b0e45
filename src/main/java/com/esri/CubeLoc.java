/*
 * Equality and hashing use all three mutable indices, so changing a field of a key already stored
 * in a hash map hides it from that map.
 */
package com.esri;

/**
 * Key of the sparse data cube: the time, row and column index of one cell.
 */
public class CubeLoc {

	// Year index
	public int t;
	// Lat index
	public int y;
	// Lon index
	public int x;

	public CubeLoc() {
	}

	public CubeLoc(int t, int y, int x) {
		this.t = t;
		this.y = y;
		this.x = x;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CubeLoc)) {
			return false;
		}
		CubeLoc other = (CubeLoc) obj;
		return t == other.t && y == other.y && x == other.x;
	}

	@Override
	public int hashCode() {
		// Example: (1, 2, 3) hashes to (31 * 1 + 2) * 31 + 3 = 1026.
		return (31 * t + y) * 31 + x;
	}
}
