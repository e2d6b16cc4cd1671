/*
 * Holds a weight and a count; the package constructor taking an AccessTag passes only those two
 * values to the private one.
 */
package app.routing.grid;

class Gap 
{
    double weight;
    int count;

    private Gap(double weight, int count) {
        this.weight = weight;
        this.count = count;
    }

    Gap(double weight, int count, AccessTag tag) {
        this(weight, count);
    }

}
