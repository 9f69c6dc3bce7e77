/*
 * Fills a list with the range, shuffles it once, and hands out numbers by removing them from its
 * end.
 */
package com.telrelor.tools;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Gives random whole numbers from "from" up to but not including "to", never one that it gave
 * before.
 */
public class RandomUniqueNumber {

	private ArrayList<Integer> numbers = new ArrayList<Integer>();

	public RandomUniqueNumber(int from, int to) {
		// When from >= to the list stays empty, so the first call throws.
		for (int i = from; i < to; i++)
			numbers.add(i);
		Collections.shuffle(numbers);
	}

	/**
	 * Throws IndexOutOfBoundsException once every number has been given.
	 */
	public int getUniqueNumber() {
		return numbers.remove(numbers.size() - 1);
	}
}
