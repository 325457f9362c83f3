package adds;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Picks one added item at random, in proportion to its weight. An item of weight 0 is never
 * picked.
 */
public class RandomCollection<E> {
	private final NavigableMap<Integer, E> map = new TreeMap<Integer, E>();
	private final Random random = new Random();
	private int total = 0;

	public void add(int weight, E item) {
		if (weight <= 0)
			return;
		total += weight;
		map.put(total, item);
	}

	public E next() {
		return map.higherEntry(random.nextInt(total)).getValue();
	}
}
