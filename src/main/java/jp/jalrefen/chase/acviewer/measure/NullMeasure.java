/*
 * A Measure that draws nothing, sets its result to 0 and asks for -1 atoms; LeftClickAction
 * registers one before toggling the atoms a rectangle catches.
 */
package jp.jalrefen.chase.acviewer.measure;

import org.apache.log4j.Logger;

public class NullMeasure extends Measure {

    private Logger logger = Logger.getLogger(NullMeasure.class.getName());

    public NullMeasure(Measurable src) {
        super(src);
    }

    @Override
    public int getNumberOfNecessaryAtoms() {
        return -1;
    }

    @Override
    public void draw() {}

    @Override
    public void calculate() {
        result = 0;
    }

}
