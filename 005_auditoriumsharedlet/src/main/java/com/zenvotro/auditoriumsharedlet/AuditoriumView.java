/*
 * Shows an auditorium as a vertically scrolling view with a framed stage area above a participant
 * area, each a left-aligned flow of icon labels. New participants take positions in the lower
 * panel, and those positions are tracked in participantIndexes, with the local user always placed
 * at the front. promote and demote move labels between the two areas and leave empty-icon
 * placeholders in vacated lower positions, so recorded positions stay valid. Every change, and
 * every resize of the view, goes through resizeScrollPanel, which recomputes preferred sizes from
 * the current width so rows wrap and the vertical scroll bar appears only when the content is
 * taller than the view.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.localization.StringManager;
import com.zenvotro.util.misc.LogManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class AuditoriumView extends JScrollPane {

    private JPanel mainPanel;
    private JPanel stagePanel;
    private JPanel stageParticipantsPanel;
    private JPanel participantPanel;
    /**
     * Placeholder image for vacated participant positions; its width and height are copied into
     * iconWidth and iconHeight and drive all the row and column arithmetic below.
     */
    private ImageIcon emptyIcon;


    /**
     * Maps each lower-area label, by instance, to its child position in participantPanel; the
     * position is stored as a decimal String and read back with Integer.parseInt.
     */
    private Hashtable participantIndexes = new Hashtable();
    /**
     * Labels currently in stageParticipantsPanel; membership here decides whether
     * removeParticipant, promote and demote treat a label as being on stage.
     */
    private Vector stageLabels = new Vector();

    private int emptyIconCount;

    private String myUserId;

    /**
     * Number of stage labels; it is both the insertion position for non-local stage users and the
     * item count for the stage row calculation.
     */
    private int stageCount = 0;
    /**
     * Position the next new lower-area participant is inserted at; it only ever grows, even when
     * the local user is put at position 0 instead.
     */
    private int nextParticipantIndex = 0;
    /**
     * Number of items counted into the lower area's row calculation, phone users included.
     */
    private int participantCount = 0;
    private int spareCount = 1;

    private int iconHeight;
    private int iconWidth;

    /**
     * Gaps passed to both FlowLayouts and reused in every size computation below.
     */
    static final int s_hgap = 5;
    static final int s_vgap = 5;

    /**
     * Width of the stage frame's side columns and size of its rounded corner pieces; s_stageMargin
     * is the gap on each side of the stage inside mainPanel.
     */
    static final int s_barWidth = 10;
    static final int s_stageMargin = 2;


    /**
     * The icon must load before the panels are built, because the stage and participant heights
     * are computed from iconHeight; if loading fails, both icon sizes stay 0.
     */
    public AuditoriumView() {
        setPreferredSize(new Dimension(150, 120));
        initialIcons();
        initialPanels();
        // mainPanel becomes the viewport's view, and the preferred size that resizeScrollPanel
        // gives it is what the scroll pane scrolls over.
        getViewport().add(mainPanel);

        // Recomputing on every resize makes the rows rewrap to the new width.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                resizeScrollPanel();
            }
        });


        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The width is always fitted to the viewport, so overflow becomes extra rows rather than
        // horizontal scrolling.
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setBackground(Color.white);
    }


    public void setMyUserID(String userId) {
        this.myUserId = userId;
    }

    // looked up lazily; the image resource lives next to the Auditorium class
    static Class auditoriumClass;

    /**
     * Reads empty.gif as bytes from beside the Auditorium class and builds the placeholder icon;
     * an IOException is only logged, leaving emptyIcon null and the icon sizes at 0.
     */
    public void initialIcons() {
        try {

            if (auditoriumClass == null) {
                auditoriumClass = classForName("com.zenvotro.auditoriumsharedlet.Auditorium");
            }
            emptyIcon = new ImageIcon(StreamUtil.inputStreamToBytes(auditoriumClass.getResourceAsStream("empty.gif")));
            iconHeight = emptyIcon.getIconHeight();
            iconWidth = emptyIcon.getIconWidth();
        }
     catch (IOException e) {
        LogManager.err("Auditorium View", "can not load in image file");
    }

}

 /**
  * Puts the stage in grid row 0, stretched horizontally with s_stageMargin on the left and right,
  * and the participant panel in row 1, taking all remaining space in both directions. The
  * sub-panel builders read mainPanel's preferred size, so mainPanel must exist before they run.
  */
 public void initialPanels() {
     mainPanel = new JPanel(new GridBagLayout());
     Insets viewInsets = getInsets();
     Dimension viewSize = getPreferredSize();

     // Starts from the scroll pane's own preferred size minus its border insets; for example,
     // 150x120 with zero insets gives a 150x120 main panel.
     mainPanel.setPreferredSize(new Dimension(viewSize.width - viewInsets.left - viewInsets.right,
             viewSize.height - viewInsets.top - viewInsets.bottom));

     mainPanel.setBackground(Color.white);


     initialStagePanel();
     initialParticipantPanel();

     constrain(mainPanel, stagePanel, 0, 0, 1, 1,
             GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
             1.0, 0.0, 0, s_stageMargin, 0, s_stageMargin);
     constrain(mainPanel, participantPanel, 0, 1, 1, 1,
             GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
             1.0, 1.0,
             0, 0, 0, 0);

 }

 /**
  * Lays out the stage as a four-column grid: the caption across columns 0-1 of row 0, blank side
  * columns at 0 and 3 in row 1, the icon flow in columns 1-2 spanning rows 1-2, and corner pieces
  * at columns 0 and 3 of row 2.
  */
 public void initialStagePanel() {
     stagePanel = new JPanel(new GridBagLayout());

     Dimension mainPreferredSize = mainPanel.getPreferredSize();
     // The height is one icon row plus 16 for the caption and a gap above and below; with a
     // 150-wide main panel the width is 146.
     stagePanel.setPreferredSize(new Dimension(mainPreferredSize.width - 2 * s_stageMargin,
             iconHeight + 16 + 2 * s_vgap));

     stageParticipantsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, s_hgap, s_vgap));
     // The width leaves room for both margins and both side columns, for example 150 - 4 - 20 =
     // 126.
     stageParticipantsPanel.setPreferredSize(new Dimension(mainPreferredSize.width - 2 * s_stageMargin - 2 * s_barWidth,
             iconHeight + 2 * s_vgap));

     JLabel stageLabelLabel = new JLabel(StringManager.getResource("AD_STAGE_LABEL", "Stage"));
     stageLabelLabel.setOpaque(true);
     stageLabelLabel.setPreferredSize(new Dimension(50, 16));

     JLabel leftBlankLabel = new JLabel(" ");
     leftBlankLabel.setOpaque(true);
     // Each side column is one icon row tall minus the corner height, so a blank label plus the
     // corner piece below it spans the same height as the icon flow.
     leftBlankLabel.setPreferredSize(new Dimension(s_barWidth, iconHeight + 2 * s_vgap - s_barWidth));

     JLabel rightBlankLabel = new JLabel(" ");
     rightBlankLabel.setPreferredSize(new Dimension(s_barWidth, iconHeight + 2 * s_vgap - s_barWidth));
     rightBlankLabel.setOpaque(true);


     // The corner shape is painted in the stage background colour on a white pane; the pane has a
     // null layout so the fixed bounds set here are kept.
     Bar leftBar = new Bar(stagePanel.getBackground(), s_barWidth, 0);
     JPanel leftBarPane = new JPanel(null);
     leftBar.setBounds(0, 0, s_barWidth, s_barWidth);
     leftBarPane.add(leftBar);
     leftBarPane.setPreferredSize(new Dimension(s_barWidth, s_barWidth));
     leftBarPane.setBackground(Color.white);


     Bar rightBar = new Bar(stagePanel.getBackground(), s_barWidth, 1);
     JPanel rightBarPane = new JPanel(null);
     rightBar.setBounds(0, 0, s_barWidth, s_barWidth);
     rightBarPane.add(rightBar);
     rightBarPane.setPreferredSize(new Dimension(s_barWidth, s_barWidth));
     rightBarPane.setBackground(Color.white);


     constrain(stagePanel, stageLabelLabel, 0, 0, 2, 1,
             GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
             0, 0, 0, 0, 0, 0);

     constrain(stagePanel, leftBlankLabel, 0, 1, 1, 1,
             GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
             0, 1.0, 0, 0, 0, 0);


     constrain(stagePanel, stageParticipantsPanel, 1, 1, 2, 2,
             GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
             1.0, 1.0, 0, 0, 0, 0);

     constrain(stagePanel, rightBlankLabel, 3, 1, 1, 1,
             GridBagConstraints.VERTICAL, GridBagConstraints.EAST,
             0, 1.0, 0, 0, 0, 0);


     constrain(stagePanel, leftBarPane, 0, 2, 1, 1,
             GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
             0, 0, 0, 0, 0, 0);

     constrain(stagePanel, rightBarPane, 3, 2, 1, 1,
             GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST,
             0, 0, 0, 0, 0, 0);


 }

 /**
  * Gives the participant area whatever height the stage leaves in mainPanel, so this must run
  * after initialStagePanel.
  */
 public void initialParticipantPanel() {
     Dimension mainPreferredSize = mainPanel.getPreferredSize();
     Dimension stagePreferredSize = stagePanel.getPreferredSize();
     participantPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, s_hgap, s_vgap));
     participantPanel.setPreferredSize(new Dimension(mainPreferredSize.width, mainPreferredSize.height - stagePreferredSize.height));
     participantPanel.setBackground(Color.white);

 }


 /**
  * The container must use GridBagLayout, or the cast throws ClassCastException. The inset
  * arguments follow the Insets order of top, left, bottom, right, and when they sum to zero the
  * default zero insets are kept.
  */
 public void constrain(Container container, Component component,
                       int grid_x, int grid_y, int grid_width, int grid_height,
                       int fill, int anchor, double weight_x, double weight_y,
                       int top, int left, int bottom, int right) {

     GridBagConstraints cons = new GridBagConstraints();
     cons.gridx = grid_x;
     cons.gridy = grid_y;
     cons.gridwidth = grid_width;
     cons.gridheight = grid_height;
     cons.fill = fill;
     cons.anchor = anchor;
     cons.weightx = weight_x;
     cons.weighty = weight_y;

     if (top + bottom + left + right > 0) {
         cons.insets = new Insets(top, left, bottom, right);
     }
     ((GridBagLayout) container.getLayout()).setConstraints(component, cons);
     container.add(component);
 }


 /**
  * Inserts count placeholder labels at positions 0 to count-1 of the participant panel;
  * participantCount is not changed, so they are not counted in the row calculation.
  */
 public void initialEmptyIcon(int count) {
     emptyIconCount = count;
     for (int i = 0; i < emptyIconCount; i++) {
         JLabel emptyLabel = new JLabel(emptyIcon);
         participantPanel.add(emptyLabel, i);
     }
 }


 /**
  * Appends the phone user's label at the end and counts it toward the lower area's rows. It gets
  * no entry in participantIndexes, so it has to be taken out with removePhoneUser, not
  * removeParticipant.
  */
 public void addPhoneUser(JLabel phoneImage) {
     participantPanel.add(phoneImage, -1);
     participantCount++;
     resizeScrollPanel();

 }

 /**
  * A role of exactly "participant" goes to the lower area and any other role goes to the stage. A
  * label already in participantIndexes replaces whatever is at its recorded position, and no
  * counter changes. A new label is inserted at nextParticipantIndex, or at 0 for the local user;
  * in that case every recorded index moves up by one to match the shifted children, so others at 0
  * and 1 become 1 and 2.
  */
 public void addParticipant(String userId, String role, JLabel userImage) {
     if (role.equals("participant")) {
         int index = nextParticipantIndex;
         if (participantIndexes.containsKey(userImage)) {
             index = Integer.parseInt((String) (participantIndexes.get(userImage)));
             participantPanel.remove(index);
         } else {
             nextParticipantIndex++;
             participantCount++;
             if (userId.equals(myUserId)) {
                 index = 0;
                 Enumeration labels = participantIndexes.keys();
                 while (labels.hasMoreElements()) {
                     JLabel oldLabel = (JLabel) labels.nextElement();
                     int oldIndex = Integer.parseInt((String) (participantIndexes.get(oldLabel)));
                     participantIndexes.put(oldLabel, Integer.toString(oldIndex + 1));

                 }
             }
         }
         participantPanel.add(userImage, index);
         participantIndexes.put(userImage, Integer.toString(index));
     }
     else {
         // On stage the local user is always first, and others are appended after the existing
         // stage labels.
         if (userId.equals(myUserId)) {
             stageParticipantsPanel.add(userImage, 0);
         } else {
             stageParticipantsPanel.add(userImage, stageCount);
         }
         stageLabels.addElement(userImage);
         stageCount++;
     }
     resizeScrollPanel();
 }

 /**
  * First sizes both areas assuming the scroll bar keeps its current visibility, then compares the
  * resulting content height with the pane. If the bar is about to appear or disappear, it sizes
  * them again with the opposite assumption, so rows wrap to the width that will really be
  * available. The bar width falls back to 15 before the bar has been laid out.
  */
 public void resizeScrollPanel() {
     JScrollBar vScrollBar = getVerticalScrollBar();
     boolean visible = vScrollBar.isVisible();
     int vertScrollPaneWidth = vScrollBar.getWidth() > 0 ? vScrollBar.getWidth() : 15;

     resizeHostPanel(visible, vertScrollPaneWidth);
     resizeParticipantPanel(visible, vertScrollPaneWidth);

     Insets insets = getInsets();
     Dimension stageDimension = stagePanel.getPreferredSize();
     Dimension participantDimension = participantPanel.getPreferredSize();
     int paneHeight = stageDimension.height + participantDimension.height + insets.top + insets.bottom;

     // A pane with zero height has not been laid out yet, so only the repaint and revalidate below
     // run.
     if (getHeight() > 0) {
         if (paneHeight > getHeight() && !visible) {
             resizeHostPanel(true, vertScrollPaneWidth);
             resizeParticipantPanel(true, vertScrollPaneWidth);
         }
         if (paneHeight <= getHeight() && visible) {
             resizeHostPanel(false, vertScrollPaneWidth);
             resizeParticipantPanel(false, vertScrollPaneWidth);

         }
         stageDimension = stagePanel.getPreferredSize();
         participantDimension = participantPanel.getPreferredSize();

         int mainHeight = stageDimension.height + participantDimension.height;
         // When the content is shorter than the viewport, the main panel is stretched to one pixel
         // less than the inner height, which fills the view without making the scroll bar
         // necessary; an inner height of 100 with 80 of content gives 99.
         if (mainHeight < getHeight() - insets.top - insets.bottom) {
             mainHeight = getHeight() - insets.top - insets.bottom - 1;
         }

         // The width comes from the participant panel, which was just set to the full visible
         // width.
         mainPanel.setPreferredSize(new Dimension(participantDimension.width, mainHeight));
         mainPanel.setSize(mainPanel.getPreferredSize());
     }
     mainPanel.repaint(10);
     revalidate();
     repaint(10);


 }

 /**
  * The available width is the pane width less both margins, both side columns, the border insets
  * and, when the bar is visible, its width. The loop counts how many icon-plus-gap cells fit: with
  * 32-wide icons, a gap of 5 and 100 pixels, acc starts at 5 and reaches 42, 79 and 116, so the count ends at 3
  * and the decrement gives 2. When nothing fits, as in an unsized pane where the width is negative
  * and the count ends at -1, the sizes are left unchanged, which also avoids a division by zero.
  */
 public void resizeHostPanel(boolean visible, int vertScrollPaneWidth) {
     int columnCount = 0;
     int acc = s_hgap;
     int viewWidth = getWidth();
     Insets insets = getInsets();
     int visibleWidth;
     if (visible) {
         visibleWidth = viewWidth - s_stageMargin * 2 - s_barWidth * 2 - insets.left - insets.right - vertScrollPaneWidth;
     } else {
         visibleWidth = viewWidth - s_stageMargin * 2 - s_barWidth * 2 - insets.left - insets.right;
     }
     while (acc <= visibleWidth) {
         acc += iconWidth + s_hgap;
         columnCount++;
     }
     columnCount--;

     if (columnCount > 0) {
         // Rows is stageCount divided by columns, rounded up, with at least one row so an empty
         // stage keeps its height; 5 stage users in 2 columns gives 3 rows.
         int rowCount = stageCount / columnCount + (stageCount % columnCount > 0 ? 1 : 0);
         if (rowCount <= 0) {
             rowCount = 1;
         }

         stagePanel.setPreferredSize(new Dimension(visibleWidth + 2 * s_barWidth,
                 rowCount * (iconHeight + s_hgap) + 16 + s_vgap));

         stageParticipantsPanel.setPreferredSize(new Dimension(visibleWidth, rowCount * (iconHeight + s_hgap) + s_hgap));

     }

 }

 /**
  * Same column and row computation as resizeHostPanel, but over the full pane width with no stage
  * margins or side columns, and counting participantCount.
  */
 public void resizeParticipantPanel(boolean visible, int vertScrollPaneWidth) {
     int columnCount = 0;
     int acc = s_hgap;
     int viewWidth = getWidth();
     Insets insets = getInsets();
     int visibleWidth;
     if (visible) {
         visibleWidth = viewWidth - insets.left - insets.right - vertScrollPaneWidth;
     } else {
         visibleWidth = viewWidth - insets.left - insets.right;
     }
     while (acc <= visibleWidth) {
         acc += iconWidth + s_hgap;
         columnCount++;
     }
     columnCount--;

     if (columnCount > 0) {
         int rowCount = participantCount / columnCount + (participantCount % columnCount > 0 ? 1 : 0);
         if (rowCount <= 0) {
             rowCount = 1;
         }
         participantPanel.setPreferredSize(new Dimension(visibleWidth, rowCount * (iconHeight + s_hgap) + s_hgap));

     }

 }

 /**
  * Null is ignored; otherwise the label is removed and the lower area's count and size are
  * updated.
  */
 public void removePhoneUser(JLabel userImage) {
     if (userImage != null) {
         participantCount--;
         participantPanel.remove(userImage);
         resizeScrollPanel();
     }


 }

 /**
  * Stage labels are removed outright and the stage shrinks. A lower-area label is swapped in place
  * for a new placeholder at its recorded position, so the child count and the positions of
  * everyone after it stay the same. A label found in neither set is only logged.
  */
 public void removeParticipant(JLabel userImage) {
     if (stageLabels.contains(userImage)) {
         stageLabels.removeElement(userImage);
         stageParticipantsPanel.remove(userImage);
         stageCount--;
         resizeScrollPanel();

     } else if (participantIndexes.containsKey(userImage)) {
         int emptyIconIndex = Integer.parseInt((String) (participantIndexes.get(userImage)));
         JLabel emptyLabel = new JLabel(emptyIcon);
         participantPanel.remove(emptyIconIndex);
         participantPanel.add(emptyLabel, emptyIconIndex);
         participantPanel.revalidate();
         participantPanel.repaint(10);
     } else {
         LogManager.err("auditorium view", "no such user to remove");
     }
 }

 /**
  * Adds the label to the stage with the local user first; a label already on stage is only logged.
  * If it had a lower-area position, a placeholder goes into that position, and its
  * participantIndexes entry is kept so demote can return it to the same place.
  */
 public void promote(String userId, JLabel userImage) {
     if (stageLabels.contains(userImage)) {
         LogManager.err("auditorium view", "this user already on stage");
     } else {
         if (userId.equals(myUserId)) {
             stageParticipantsPanel.add(userImage, 0);
         } else {
             stageParticipantsPanel.add(userImage, stageCount);
         }
         stageLabels.addElement(userImage);
         stageCount++;
         if (participantIndexes.containsKey(userImage)) {
             int emptyIconIndex = Integer.parseInt((String) (participantIndexes.get(userImage)));
             JLabel emptyLabel = new JLabel(emptyIcon);
             // Adding the label to the stage panel has already detached it from participantPanel,
             // because AWT removes a component from its old parent on add, so the placeholder
             // fills exactly the vacated position.
             participantPanel.remove(userImage);
             participantPanel.add(emptyLabel, emptyIconIndex);
         }
         resizeScrollPanel();

     }


 }

 /**
  * Moves a stage label back to the lower area. A label with a recorded position replaces the
  * placeholder there; one without is placed as a new participant exactly as in addParticipant,
  * including the move to position 0 for the local user.
  */
 public void demote(String userId, JLabel userImage) {
     if (!stageLabels.contains(userImage)) {
         LogManager.err("auditorium view", "this user label is not on stage: " + userImage);
     } else {
         stageParticipantsPanel.remove(userImage);
         stageLabels.removeElement(userImage);
         stageCount--;
         if (participantIndexes.containsKey(userImage)) {
             int emptyIconIndex = Integer.parseInt((String) (participantIndexes.get(userImage)));
             participantPanel.remove(emptyIconIndex);
             participantPanel.add(userImage, emptyIconIndex);
         } else {
             int index = nextParticipantIndex;
             if (userId.equals(myUserId)) {
                 index = 0;
                 Enumeration labels = participantIndexes.keys();
                 while (labels.hasMoreElements()) {
                     JLabel oldLabel = (JLabel) labels.nextElement();
                     int oldIndex = Integer.parseInt((String) (participantIndexes.get(oldLabel)));
                     participantIndexes.put(oldLabel, Integer.toString(oldIndex + 1));

                 }
             }
             participantPanel.add(userImage, index);
             participantIndexes.put(userImage, Integer.toString(index));
             nextParticipantIndex++;
             participantCount++;
         }
         resizeScrollPanel();
     }


 }


    /**
     * Rethrows the checked ClassNotFoundException as a NoClassDefFoundError, so callers need no
     * try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
