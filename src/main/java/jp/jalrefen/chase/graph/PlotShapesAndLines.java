/*
 * Builds marker shapes and line strokes for plotting from integer type codes. getShape and getLine
 * each store their arguments in fields and then call a private builder that reads those fields, so
 * the fields always hold the last values requested. Shapes are centered on the origin, and an
 * unknown code falls back to the full square or to a solid line.
 */
package jp.jalrefen.chase.graph;

import java.awt.BasicStroke;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * 描画点の形式を指定するためのクラス
 * 設定を行っているが，それだけ。
 * 設定された情報を取り出すときはgetShape()を呼び出すこと。
 */
public class PlotShapesAndLines{

  /**
   * These fields only carry the arguments of the current getShape/getLine call to
   * createShape/createLine.
   */
  private int shapetype;
  private int linetype;
  private double shapesize;
  private float width;

  /**
   * コンストラクタ
   */
  public PlotShapesAndLines(){
  }

  /**
   *
   * @param shapetype 点の形
   * 0:四角,1:丸,2:下三角,3:D型,4:四角(縦半分),5:上三角,6:丸（縦半分),7:左三角,8:四角(横半分),9:右三角
   * @param shapesize 点の大きさ
   * @return 作成された図形の参照
   */
  public Shape getShape(int shapetype, double shapesize){
    this.shapetype = shapetype;
    this.shapesize = shapesize;
    return createShape();
  }

  /**
   * 線の種類を指定してBasicStrokeを取得する
   * @return 線の種類
   * @param linetype 0: ------- 1: - - - - - 2: - - - - -
   * @param width 線の幅
   */
  public BasicStroke getLine(int linetype, float width){
    this.linetype = linetype;
    this.width = width;
    return createLine();
  }

/**
 * getShape()によりセットされたデータからShapeを作成する。
 * 実際のShape作成に使用
 * @return Shape
 */
  private Shape createShape(){

    // The size is the full width and height, so the shape spans -delta to +delta; for example a
    // size of 6 gives a 6×6 square from -3 to 3.
    double size = this.shapesize;
    double delta = size/2.0;
    Shape shape;
    int[] xpoints = null;
    int[] ypoints = null;

    if(shapetype == 0){
      shape = new Rectangle2D.Double(-delta, -delta, size, size); //四角
    }
    else if(shapetype == 1){
      shape = new Ellipse2D.Double(-delta, -delta, size, size); //丸
    }
    else if(shapetype == 2){
      // Polygon corners are truncated to int; a size of 5 gives delta 2.5, so the corners sit at
      // ±2 while the squares and circles reach ±2.5.
      xpoints=intArray(0.0,delta,-delta);
      ypoints=intArray(-delta,delta,delta);
      shape = new Polygon(xpoints,ypoints,3); //下三角
    }
    else if(shapetype == 3){
      xpoints=intArray(0.0,delta,0.0,-delta);
      ypoints=intArray(-delta,0.0,delta,0.0);
      shape = new Polygon(xpoints,ypoints,4);//D型
    }
    else if(shapetype == 4){
      // Half height: a size of 6 gives a 6×3 rectangle from y -1.5 to 1.5.
      shape = new Rectangle2D.Double(-delta, -delta/2.0, size, size/2.0); //四角（縦半分)
    }
    else if(shapetype == 5){
      xpoints=intArray(-delta,delta,0.0);
      ypoints=intArray(-delta,-delta,delta);
      shape = new Polygon(xpoints,ypoints,3); //上三角
    }
    else if(shapetype == 6){
      shape = new Ellipse2D.Double(-delta, -delta/2.0, size, size/2.0); //丸（縦半分)
    }
    else if(shapetype == 7){
      xpoints=intArray(-delta,delta,-delta);
      ypoints=intArray(-delta,0.0,delta);
      shape = new Polygon(xpoints,ypoints,3); //左三角
    }
    else if(shapetype == 8){
      shape = new Rectangle2D.Double(-delta/2.0, -delta, size/2.0, size); //四角（横半分)
    }
    else if(shapetype == 9){
      xpoints=intArray(-delta,delta,delta);
      ypoints=intArray(0.0,-delta,delta);
      shape = new Polygon(xpoints,ypoints,3); //右三角
    }
    else{
      // Unknown type codes, negative ones included, fall back to the full square.
      shape = new Rectangle2D.Double(-delta, -delta, size, size); //四角
    }

    return shape;
  }

  /**
   * getLine()によりセットされたデータからBasicStrokeを作成する。
   * @return 線の種類
   */
  private BasicStroke createLine(){

    // The dash array holds the drawn length followed by the gap length, in user-space units.
    float dash[] = {0,0};
    if(linetype == 0){
      // A zero gap makes the dash pattern continuous, so type 0 draws a solid line.
      dash[0] = 10;
      dash[1] = 0;
    }
    else if(linetype == 1){
      dash[0] = 10;
      dash[1] = 10;
    }
    else if(linetype == 2){
      dash[0] = 5;
      dash[1] = 5;
    }
    else if(linetype == 3){
      dash[0] = 10;
      dash[1] = 5;
    }
    else if(linetype == 4){
      dash[0] = 5;
      dash[1] = 10;
    }
    else if(linetype == 5){
      // A dash of 1 with round caps and a gap of 8 draws a dotted line.
      dash[0] = 1;
      dash[1] = 8;
    }
    else{
      dash[0] = 10;
      dash[1] = 0;
    }
    // Round caps and joins apply to each dash; the miter limit of 1.0 has no effect with
    // JOIN_ROUND, and the dash phase 0 starts the pattern on a drawn segment.
    BasicStroke line = new BasicStroke(
    this.width,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,dash,0.0f);

    return line;
  }

  // Polygonの座標にdouble型を代入するために使用
  private int[] intArray(double a, double b, double c){
    // The (int) casts truncate toward zero, so -2.5 becomes -2 and 2.5 becomes 2, which keeps the
    // polygon symmetric.
    return (new int[]{(int)a,(int)b,(int)c});
  }
  private static int[] intArray(double a, double b, double c, double d){
    return (new int[]{(int)a, (int)b, (int)c, (int)d});
  }

}
