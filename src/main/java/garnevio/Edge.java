/*
 * Edge joins two Vertex endpoints with a weight, distance by default. It offers endpoint-sharing
 * and crossing tests, point-to-segment distance and ordering by weight.
 */
package garnevio;

import java.io.Serializable;

public class Edge implements Comparable<Edge>, Serializable
{
private static final long serialVersionUID = 65536L;

  protected int id;			// 边号
  protected Vertex  src,  dst;
  protected double wgt;

  public Edge(Vertex src, Vertex dst) {
      this.src = src;
      this.dst = dst;
      // wgt keeps the distance computed now, while length() recomputes it on each call.
      wgt = src.distance(dst);
  }

  public Edge( Vertex src,  Vertex dst,  double wgt) {
      this.src = src;
      this.dst = dst;
      this.wgt = wgt;
  }

  public double length()
  {
	return src.distance(dst);
  }

  /**
   * Endpoints are compared by identity, not by coordinates.
   */
  public boolean meets(Edge e)
  {
	return src == e.src || src == e.dst
		|| dst == e.src || dst == e.dst;
  }

  public boolean meets( Vertex  a,  Vertex b)
  {
	return src == a || src == b || dst == a || dst == b;
  }

  /**
   * True only when isectsX holds from both segments' side.
   */
  public boolean isects(Edge e)
  {
	return src.isectsX(dst, e.src, e.dst)
		&& e.src.isectsX(e.dst, src, dst);
  }

  public boolean isects( Vertex a,  Vertex b)
  {
	return src.isectsX(dst, a, b)
		&& a.isectsX(b, src, dst);
  }

  public double distance(Vertex p) {
      return distance(p.x, p.y);
  }

  public double distance(double px, double py) {
    double ax = src.x-px, ay = src.y-py;	// src到p的向量
	double bx = dst.x-px, by = dst.y-py;	// dst到p的向量
    double ex = dst.x-src.x, ey = dst.y-src.y;	// 直线段的向量
	// Projection parameter t<=0 or t>=1 is detected by the dot-product signs without dividing.
	if (ax*ex+ay*ey >= 0 || bx*ex+by*ey <= 0) {	// p在直线上的垂足不在线段内, 取较近端点
      double as = ax*ax+ay*ay;				// 两端点到p的距离之平方
	  double bs = bx*bx+by*by;
	  return Math.sqrt(as < bs? as: bs);
	}

	double len = Math.sqrt(ex*ex+ey*ey);
    if (len <= 0) return Math.sqrt(ax*ax+ay*ay);// 直线段之长度为0
	// Example: src (0,0), dst (4,0), p (1,3): both dot tests fail, giving |(-3)(4)-(-1)(0)|/4 = 3.
	return Math.abs(ay*ex-ax*ey)/len;		// p到直线的距离
  }

  /**
   * Only wgt is compared, so different edges of equal weight, or NaN weights, compare 0.
   */
  public int compareTo(Edge e)
  {
    if (wgt > e.wgt) return 1;
    if (wgt < e.wgt) return -1;
	return 0;
  }

  public String toString()
  {
	return "("+src.id+", "+dst.id+")";
  }
}
