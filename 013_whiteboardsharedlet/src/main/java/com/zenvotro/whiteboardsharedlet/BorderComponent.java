/*
 * A frame drawn over the canvas; the canvas keeps it first among its active components.
 */
package com.zenvotro.whiteboardsharedlet;

import java.awt.Component;

public class BorderComponent extends Component{
}
