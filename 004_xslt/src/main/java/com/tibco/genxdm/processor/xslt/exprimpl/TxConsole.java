/*
 * Prints a diagnostic report about a dynamic error to a print stream. dynamicError opens the
 * report with a banner, and close prints the closing rule. In between, location, expression and
 * environment add the source position, the expression text and details of the dynamic context.
 * environment prints the emulation mode, the current date-time and the implicit timezone, in that
 * order, each on its own line. Each method writes straight to the stream the constructor received,
 * and nothing else is shared between calls.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.PrintStream;
import java.net.URI;

import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.atoms.TimeZoneFormat;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.DynamicContext;

public class TxConsole<N,A>
{
    /**
     * Every method prints here with println, one line per call.
     */
    final PrintStream m_console;
    final ProcessingContext<N> pcx;
    final AtomBridge<A> m_atomBridge;
    
    public TxConsole(
        final PrintStream console,
        final ProcessingContext<N> pcx,
        final AtomBridge<A> atomBridge)
    {
        m_console = (PrintStream) PreCondition.assertArgumentNotNull(console, "console");
        this.pcx = (ProcessingContext<N>) PreCondition.assertArgumentNotNull(pcx, "pcx");
        m_atomBridge = (AtomBridge<A>) PreCondition.assertArgumentNotNull(atomBridge, "atomBridge");
    }
        
    public void dynamicError()
    {
        m_console.println("================================================================================");
        m_console.println("dynamic error");
        m_console.println("================================================================================");
    }
    
    public void close()
    {
        m_console.println("================================================================================");
    }

    public void location(final URI documentURI, final int row) 
    {
        m_console.println(documentURI.toString().concat(":Line ").concat(Integer.toString(row)));
    }    
    
    public void expression(final String expression)
    {
        m_console.println(expression);
    }
    
    public void environment(final DynamicContext<N,A> host)
    {
        emulationMode(host);
        dateTime(host);
        implicitTimezone(host);
    }
    
    public void dateTime(final DynamicContext<N,A> env)
    {
        final A dateTime = env.getCurrentDateTime();
        // The atom is concatenated, so its toString form is what appears.
        m_console.println("fn:current-dateTime()=" + dateTime);
    }
    
    public void implicitTimezone(final DynamicContext<N,A> env)
    {
        final int timezone = env.getImplicitTimeZone();
        // the implicit timezone is in minutes; Integer.MIN_VALUE means none
        if (Integer.MIN_VALUE != timezone)
        {
            // Minutes are scaled to milliseconds for the formatter, so 120 minutes becomes
            // 7,200,000.
            final String timezoneString = TimeZoneFormat.getTimeZoneString(timezone * 60 * 1000, true);            
            m_console.println("fn:implicit-timezone()=" + timezoneString);
        }
        else
        {
            // "()" is the empty sequence, printed when no timezone is set.
            m_console.println("fn:implicit-timezone()=()");
        }
    }
    
    public void emulationMode(final DynamicContext<N,A> env)
    {
        final Emulation emulation = env.getEmulation();
        // Concatenation prints the emulation value's toString form.
        m_console.println("emulation: " + emulation);
    }
}
