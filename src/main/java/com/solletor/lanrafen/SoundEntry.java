/*
 * Holds four strings copied from the first four slots of an array, plus a separately supplied
 * label, each returned by its own getter.
 */
package com.solletor.lanrafen;

class SoundEntry {
	private String first;
	private String label;
	private String second;
	private String third;
	private String fourth;

	public String getThird() {
		return third;
	}

	public String getFirst() {
		return first;
	}

	public String getLabel() {
		return label;
	}

	public String getFourth() {
		return fourth;
	}

	public String getSecond() {
		return second;
	}

	/**
	 * data needs at least four elements, or indexing throws ArrayIndexOutOfBoundsException; any
	 * elements past index 3 are ignored.
	 */
	public SoundEntry(String[] data, String name) {
		first = data[0];
		label = name;
		second = data[1];
		third = data[2];
		fourth = data[3];
	}
}
