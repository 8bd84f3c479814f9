/*
 * Builds lists of names drawn at random from a fixed set of twelve, for filling screens with
 * sample data.
 */
package com.renvono.material.sample.dummydata;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Cheeses {

    private static final String[] CHEESES = {
            "Brie", "Camembert", "Cheddar", "Emmental", "Feta", "Gouda", "Gruyere", "Manchego",
            "Mozzarella", "Parmesan", "Ricotta", "Roquefort"
    };

    private static final Random RANDOM = new Random();

    /**
     * count names picked at random, repeats allowed.
     */
    public static List<String> randomList(int count) {
        List<String> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // nextInt is bounded by the array length, so every index is valid. A count of 0 gives
            // an empty list, and a negative count makes the ArrayList constructor throw.
            items.add(CHEESES[RANDOM.nextInt(CHEESES.length)]);
        }
        return items;
    }
}
