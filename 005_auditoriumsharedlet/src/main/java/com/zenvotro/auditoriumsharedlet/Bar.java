/*
 * Fills a polygon approximating a quarter circle of the given radius in the given colour, used for
 * the rounded corners of the stage frame; the points are computed once in the constructor.
 */
package com.zenvotro.auditoriumsharedlet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;

public class Bar
  extends JComponent{

    private Color color;
    private int radius;
    private int side;
    private int startX;
    private int startY;
    private Polygon polygon;


    // side 0 and side 1 build the two mirrored quarter-circle corner shapes
    public Bar( Color color, int radius, int side){
      super();
      this.color = Color.black;
      this.radius = 0;
      this.side = 0;
      this.startX = 0;
      this.startY = 0;
      this.polygon = new Polygon();

      this.color = color;
      this.radius = radius;
      this.side = side;


      int x, y;
      if(this.side == 0){

        // Side 0 follows y = sqrt(2rx - x²), a circle centred at (r, 0); with r = 10 and x = 5, y
        // = 8.
        for( x = this.startX; x <= this.radius; x++ ){
          y = (int)Math.sqrt( 2 * this.radius * x - x * x );
          this.polygon.addPoint( x, y );
        }
        this.polygon.addPoint( this.radius, 0 );

      }
      else if(this.side == 1 ){

            // Side 1 follows y = sqrt(r² - x²), centred at the origin; any other side value leaves
            // the polygon empty, so nothing is drawn.
            for( x = this.startX; x <= this.radius; x++ ){
              y = (int)Math.sqrt( radius*radius - x * x );
              this.polygon.addPoint( x, y );
            }

        this.polygon.addPoint( 0,0 );

      }
    }

    public void paint(Graphics g){
      g.setColor(color);
      g.fillPolygon(polygon);
      super.paint(g);
    }


}
