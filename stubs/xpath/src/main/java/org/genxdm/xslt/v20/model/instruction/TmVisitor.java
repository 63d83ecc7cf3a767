// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopy;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopyOf;
import org.genxdm.xslt.v20.model.instruction.debug.TmMessage;
import org.genxdm.xslt.v20.model.instruction.debug.TmTiming;
import org.genxdm.xslt.v20.model.instruction.debug.TmTrace;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmComment;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmElement;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmProcessingInstruction;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmText;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmValueOf;
import org.genxdm.xslt.v20.model.instruction.rules.TmApplyTemplates;
import org.genxdm.xslt.v20.model.instruction.rules.TmCallTemplate;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmLocalScope;
import org.genxdm.xslt.v20.model.variparam.TmVariable;

/**
 * Visits the instructions of a sequence constructor.
 */
public interface TmVisitor {
    <N, A> void visit(TmComment node, TypedContext<N, A> tcx);

    <N, A> void visit(TmSequence node, TypedContext<N, A> tcx);

    <N, A> void visit(TmApplyTemplates node, TypedContext<N, A> tcx);

    <N, A> void visit(TmResultDocument node, TypedContext<N, A> tcx);

    <N, A> void visit(TmElement node, TypedContext<N, A> tcx);

    <N, A> void visit(TmAttribute node, TypedContext<N, A> tcx);

    <N, A> void visit(TmText node, TypedContext<N, A> tcx);

    <N, A> void visit(TmProcessingInstruction node, TypedContext<N, A> tcx);

    <N, A> void visit(TmCopyOf node, TypedContext<N, A> tcx);

    <N, A> void visit(TmValueOf node, TypedContext<N, A> tcx);

    <N, A> void visit(TmVariable node, TypedContext<N, A> tcx);

    <N, A> void visit(TmIf node, TypedContext<N, A> tcx);

    <N, A> void visit(TmChoose node, TypedContext<N, A> tcx);

    <N, A> void visit(TmForEach node, TypedContext<N, A> tcx);

    <N, A> void visit(TmForEachGroup node, TypedContext<N, A> tcx);

    <N, A> void visit(TmLiteralResultElement node, TypedContext<N, A> tcx);

    <N, A> void visit(TmMessage node, TypedContext<N, A> tcx);

    <N, A> void visit(TmNumber node, TypedContext<N, A> tcx);

    <N, A> void visit(TmCharacters node, TypedContext<N, A> tcx);

    <N, A> void visit(TmCopy node, TypedContext<N, A> tcx);

    <N, A> void visit(TmCallTemplate node, TypedContext<N, A> tcx);

    <N, A> void visit(TmTiming node, TypedContext<N, A> tcx);

    <N, A> void visit(TmTrace node, TypedContext<N, A> tcx);

    <N, A> void visit(TmFor node, TypedContext<N, A> tcx);

    <N, A> void visit(TmLet node, TypedContext<N, A> tcx);

    /** A local-scope variable, which no stylesheet parse produces; visitors do not take one. */
    default <N, A> void visit(final TmLocalScope node, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("local-scope variable");
    }
}
