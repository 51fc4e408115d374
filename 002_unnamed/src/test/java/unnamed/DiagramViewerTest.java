/*
 * Renders models in real SWT widgets. The first test builds a three-class trace plus a Traced type
 * with its supertypes, shows it in a DiagramViewer, and checks lifelines, activation bars, painted
 * pixels and connection figures. The second checks that a StackedComposite gives the header pane a
 * fixed height and that linked ScrolledPanes scroll together horizontally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DiagramViewerTest {

    /**
     * Base and Traced give loadSupertypes one superclass and one interface to add.
     */
    static class Base {
    }

    static class Traced extends Base implements Serializable {
    }

    /**
     * A new shell is made for each test instance and disposed after each test.
     */
    private final Shell shell = new Shell(Display.getDefault());

    @AfterEach
    void dispose() {
        shell.dispose();
    }

    @Test
    void drawsLifelinesActivationBarsAndRelations() {
        // A calls C twice before it calls B, so the relations between A and C are added twice
        SequenceModel model = SequenceModelTest.build("A>A.main", "A>C.work", "<", "A>C.work", "<", "A>B.run",
                "B>C.work", "<", "<", "<");
        DiagramElement traced = new DiagramElement(Traced.class);
        model.addTypeNode(traced);
        model.fireRefresh();
        // Adds lifelines for Traced's supertypes and the relations to them; the layout is computed
        // only afterwards.
        model.loadSupertypes(traced);
        model.recomputeLayout();

        DiagramViewer viewer = new DiagramViewer("diagram");
        viewer.createControl(shell);
        viewer.setEditPartFactory(new DiagramEditPartFactory());
        viewer.setContents(model);
        viewer.flush();

        // The contents part's figure is a ToolbarFigure holding one child figure per lifeline.
        IFigure toolbar = ((GraphicalEditPart) viewer.getContents()).getFigure();
        assertTrue(toolbar instanceof ToolbarFigure);
        // A, B, C, Traced, Base, Serializable and Object: the masked name that leaves Object out is empty
        List lifelines = viewer.getContents().getChildren();
        assertEquals(7, lifelines.size());
        assertEquals(7, toolbar.getChildren().size());
        // each lifeline reaches below its last bar, and its bars lie inside it, so none is clipped
        for (Object part : lifelines) {
            Rectangle lifeline = ((GraphicalEditPart) part).getFigure().getBounds();
            for (Object bar : ((GraphicalEditPart) part).getChildren()) {
                Rectangle box = ((GraphicalEditPart) bar).getFigure().getBounds();
                // Each bar must also end strictly above the lifeline's bottom edge.
                assertTrue(lifeline.contains(box) && box.bottom() < lifeline.bottom(), box + " in " + lifeline);
            }
        }

        DiagramPart c = (DiagramPart) viewer.getEditPartRegistry().get(model.findTypeNode("C"));
        // C runs work(1..2 of the shown calls), work(3..4) and work(6..7); none lies inside another
        List bars = c.getFigure().getChildren();
        assertEquals(3, bars.size());
        Rectangle lifeline = c.getFigure().getBounds();
        Rectangle first = ((IFigure) bars.get(0)).getBounds();
        assertTrue(bars.get(0) instanceof BorderedFigure);
        // The first bar is 6 pixels wide, centred on the lifeline, 45 pixels tall, and starts 90
        // pixels below the lifeline's top.
        assertEquals(new Rectangle(lifeline.getCenter().x - 3, lifeline.y + 45 * 2, 6, 45), first);

        // the line and the bar's edge are painted: each differs from the background beside it
        Image image = new Image(shell.getDisplay(), toolbar.getBounds().right(), toolbar.getBounds().bottom());
        // Painting the toolbar into an image sized to its right and bottom edges lets each pixel
        // be read back below.
        GC gc = new GC(image);
        toolbar.paint(new SWTGraphics(gc));
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        int x = lifeline.getCenter().x;
        // The pixel five to the right of the centre line must differ from the one on it, so the
        // line is drawn; likewise one pixel left of the bar's edge.
        assertNotEquals(data.getPixel(x + 5, lifeline.y + 20), data.getPixel(x, lifeline.y + 20));
        assertNotEquals(data.getPixel(first.x - 1, first.y + 20), data.getPixel(first.x, first.y + 20));

        // Connection parts are picked out of the registry among the lifeline and bar parts. Six
        // plain links among A, B and C, though A calls C twice, show that repeated calls add no
        // extra connection.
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
        StackedComposite stack = new StackedComposite(shell, SWT.V_SCROLL); // as DiagramEditor makes it
        ScrolledPane header = new ScrolledPane(stack, new org.eclipse.draw2d.LightweightSystem());
        ScrolledPane diagram = new ScrolledPane(stack, new org.eclipse.draw2d.LightweightSystem());
        // The marked header keeps the fixed 18-pixel height, and the diagram gets the remaining 82
        // of 100.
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
        // its preferred size: the header's fixed height over the diagram's
        org.eclipse.swt.graphics.Point size = diagram.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        assertTrue(size.x >= 1000 && size.y >= 10, size.toString());
        // The stack's preferred width is the diagram's, and its height is 18 plus the diagram's
        // height.
        assertEquals(new org.eclipse.swt.graphics.Point(size.x, 18 + size.y), stack.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Each pane's setPeer attaches the listener to that pane's own range model, so
        // diagram.setPeer is what carries a diagram scroll to the header.
        header.setPeer(diagram);
        diagram.setPeer(header);
        diagram.scrollToX(120);
        assertEquals(120, header.getViewport().getHorizontalRangeModel().getValue());
        assertSame(header, ScrolledPane.getLinkedPane(diagram));
    }
}
