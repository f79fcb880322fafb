/*
 * Averages the last windowSize values, kept in a circular array whose sum is updated on each add.
 * Until the window fills, getAverage divides by the count of values seen.
 */
package com.brivolor.model;

public class MovingAverage
{
    private final int windowSize;
    private double sum = 0;
    private int count = 0;
    private double min = Double.NaN;
    private double max = Double.NaN;
    private double window[];

    public MovingAverage(int windowSize)
    {
        this.windowSize = windowSize;
        window = new double[windowSize];
    }

    public double getAverage()
    {
        if (count > windowSize)
            return sum / windowSize;
        else
            return sum / count;
    }

    public void add(double value)
    {
        // Resets count to a value not below windowSize with the same remainder mod windowSize, so
        // slot order and the full-window average survive overflow.
        if (count == Integer.MAX_VALUE)
            count = windowSize + Integer.MAX_VALUE % windowSize;
        int idx = count++ % windowSize;

        sum -= window[idx];
        window[idx] = value;
        sum += window[idx];

        if (value < min || min < 0)
            min = value;

        if (value > max || max < 0)
            max = value;
    }

    public double getLatest()
    {
        // With no values added, (0 - 1) % windowSize is -1 in Java, so 0 is returned.
        int idx = (count - 1) % windowSize;

        if (idx >= 0)
            return window[idx];
        else
            return 0;
    }
}
