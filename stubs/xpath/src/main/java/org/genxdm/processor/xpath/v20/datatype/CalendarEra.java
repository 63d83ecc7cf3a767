// Stand-in for org.genxdm.processor.xpath.v20.datatype: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.datatype;

/**
 * How a year is counted: astronomical years have a year 0 (= 1 BC); Gregorian years are AD or BC.
 */
public enum CalendarEra {
    ASTRONOMICAL, GREGORIAN_AD, GREGORIAN_BC
}
