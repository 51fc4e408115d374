package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DiagramViewerTest {

    static class Base {
    }

    static class Traced extends Base implements Serializable {
    }

    private final Shell shell = new Shell(Display.getDefault());

    @AfterEach
    void dispose() {
        shell.dispose();
    }

    @Test
    void drawsLifelinesActivationBarsAndRelations() {
        SequenceModel model = SequenceModelTest.build(SequenceModelTest.TRACE);
        DiagramElement traced = new DiagramElement(Traced.class);
        model.addTypeNode(traced);
        model.fireRefresh();
        model.loadSupertypes(traced);
        model.recomputeLayout();

        DiagramViewer viewer = new DiagramViewer("diagram");
        viewer.createControl(shell);
        viewer.setEditPartFactory(new DiagramEditPartFactory());
        viewer.setContents(model);

        IFigure toolbar = ((GraphicalEditPart) viewer.getContents()).getFigure();
        assertTrue(toolbar instanceof ToolbarFigure);
        // A, B, C, Traced, Base, Serializable and Object: the masked name that leaves Object out is empty
        List lifelines = viewer.getContents().getChildren();
        assertEquals(7, lifelines.size());
        assertEquals(7, toolbar.getChildren().size());

        DiagramPart c = (DiagramPart) viewer.getEditPartRegistry().get(model.findTypeNode("C"));
        // C runs work(2..3 of the shown calls) and work(5..6); neither lies inside the other
        List bars = c.getFigure().getChildren();
        assertEquals(2, bars.size());
        Rectangle lifeline = c.getFigure().getBounds();
        Rectangle first = ((IFigure) bars.get(0)).getBounds();
        assertTrue(bars.get(0) instanceof BorderedFigure);
        assertEquals(new Rectangle(lifeline.x - 3, lifeline.y + 45 * 3, 6, 45), first);

        int plain = 0;
        int dashed = 0;
        for (Object part : viewer.getEditPartRegistry().values()) {
            if (part instanceof ConnectionEditPart) {
                IFigure figure = ((ConnectionEditPart) part).getFigure();
                plain += figure instanceof PlainConnectionFigure ? 1 : 0;
                dashed += figure instanceof DashedConnectionFigure ? 1 : 0;
            }
        }
        // A->B, B->A, B->C, C->B, A->C, C->A, Traced extends Base extends Object: plain;
        // implements Serializable: dashed
        assertEquals(8, plain);
        assertEquals(1, dashed);
    }

    @Test
    void headerRowKeepsItsHeightAndScrollsWithTheDiagram() {
        shell.setSize(300, 200);
        StackedComposite stack = new StackedComposite(shell, SWT.NONE);
        ScrolledPane header = new ScrolledPane(stack, new org.eclipse.draw2d.LightweightSystem());
        ScrolledPane diagram = new ScrolledPane(stack, new org.eclipse.draw2d.LightweightSystem());
        stack.markControl(header);
        stack.setFixedSize(18);
        stack.setBounds(0, 0, 200, 100);
        stack.layout(true);
        assertEquals(new org.eclipse.swt.graphics.Rectangle(0, 0, 200, 18), header.getBounds());
        assertEquals(new org.eclipse.swt.graphics.Rectangle(0, 18, 200, 82), diagram.getBounds());

        for (ScrolledPane pane : new ScrolledPane[] { header, diagram }) {
            Figure wide = new Figure();
            wide.setPreferredSize(new Dimension(1000, 10));
            pane.setContents(wide);
            pane.getViewport().validate();
        }
        header.setPeer(diagram);
        diagram.setPeer(header);
        diagram.scrollToX(120);
        assertEquals(120, header.getViewport().getHorizontalRangeModel().getValue());
        assertSame(header, ScrolledPane.getLinkedPane(diagram));
    }
}
