package garnevio;

import java.io.Serializable;

public class Vertex implements Comparable<Vertex>, Serializable {
    private static final long serialVersionUID = 65536L;
    /**
     * Not set by the constructors; Triangle and Trie use it as an array index.
     */
    public int id;
    public double x;
    public double y;

    public Vertex(double x, double y){
        this.x=x;
        this.y=y;
    }

    public double distance(double x, double y){
        return Math.sqrt((x-this.x)*(x-this.x)+(y-this.y)*(y-this.y));
    }
    public double distance(Vertex p){
        return distance(p.x,p.y);
    }

    /**
     * Sign of the cross product: -1 when left of p1-p2 (as isLeftOf), 1 when right, 0 when
     * collinear. Example: p1 (0,0), p2 (1,0), this (0,1): a 1 > b 0 gives -1.
     */
    public int sideOf(Vertex p1, Vertex p2){
        double a=(p2.x-p1.x)*(this.y-p1.y);
        double b=(p2.y-p1.y)*(this.x-p1.x);
        if(a>b) return -1;
        else if(a<b) return 1;
        return 0;
    }

    public boolean isLeftOf(Vertex p1, Vertex p2){
        return (p2.x-p1.x)*(this.y-p1.y)>(p2.y-p1.y)*(this.x-p1.x);
    }
    public boolean isLeftOf(Edge edge){
        return isLeftOf(edge.src,edge.dst);
    }

    public boolean isRightOf(Vertex p1, Vertex p2){
        return (p2.x-p1.x)*(this.y-p1.y)<(p2.y-p1.y)*(this.x-p1.x);
    }
    public boolean isRightOf(Edge edge){
        return isRightOf(edge.src,edge.dst);
    }

    public boolean isPartOf(Vertex p1, Vertex p2){
        if(p1.x < p2.x){
            if(x < p1.x || x > p2.x) return false;
        }
        else{
            if(x < p2.x || x > p1.x) return false;
        }
        if(p1.y < p2.y){
            if(y < p1.y || y > p2.y) return false;
        }
        else{
            if(y < p2.y || y > p1.y) return false;
        }
        // The tolerance is absolute and does not scale with the coordinates.
        if(Math.abs((p2.x-p1.x)*(this.y-p1.y)-(p2.y-p1.y)*(this.x-p1.x)) < (1e-15)){
            return true;
        }
        return false;
    }
    public boolean isPartOf(Edge edge){
        return isPartOf(edge.src,edge.dst);
    }

    public boolean isInside(Vertex p1, Vertex p2, Vertex p3){
        // Points on an edge count as inside; p1, p2, p3 must make left turns, since a clockwise
        // triangle rejects interior points. isInsideX accepts either order.
        return (!isRightOf(p1,p2) && !isRightOf(p2,p3) && !isRightOf(p3,p1));
    }

    public boolean isInsideX(Vertex p1, Vertex p2, Vertex p3){
        if (p3.isLeftOf(p1,p2)) return (!isRightOf(p1,p2) && !isRightOf(p2,p3) && !isRightOf(p3,p1));
        else return (!isRightOf(p1,p3) && !isRightOf(p3,p2) && !isRightOf(p2,p1));
    }

    /**
     * 0 when on the edge, 1 when the edge crosses this horizontal line to the right, -1 to the
     * left, -2 not at all. The upper end is excluded, so a shared vertex counts once. Example:
     * edge (0,0)-(2,2), this (0,1): t 0 < u 2, crossing at x 1, gives 1.
     */
    public int horzLineCuts(Vertex p1, Vertex p2) {
        double t;
        Vertex s;
        if (p1.y == p2.y) {
            if (this.y != p1.y) return -2;
            if (p1.x > p2.x) {
                s=p1;
                p1=p2;
                p2=s;
            }
            return (this.x >= p1.x && this.x <= p2.x)?0:-2;
        }
        if (p1.y > p2.y) {
            s=p1; p1=p2; p2=s;
        }
        if ((this.y < p1.y) || (this.y >= p2.y)) return -2;
        else if (this.y == p1.y) {
                 t = this.x - p1.x;
                 return (t > 0) ? -1 : ((t < 0) ? 1 : 0);
             } else {
                 t = (this.x - p1.x) * (p2.y - p1.y);
                 double u = (this.y - p1.y) * (p2.x - p1.x);
                 return (t > u) ? -1 : ((t < u) ? 1 : 0);
             }
    }


    // decides whether p1 and p2 are not strictly on the same side of the line
    // through this point with direction (dx, dy)
    public boolean isects(final double dx, final double dy, final Vertex p1, final Vertex p2)
    {
        final double l1 = dx * (p1.y - this.y) - dy * (p1.x - this.x);
        final double l2 = dx * (p2.y - this.y) - dy * (p2.x - this.x);
        if (l1 < 0) return (l2 >= 0);
        if (l1 > 0) return (l2 <= 0);
        return true;                                        // p1 on the line counts as a cut
    }

    public boolean isects(final Vertex p1, final Vertex p0, final Vertex p2)
    {
        return isects(p1.x - this.x, p1.y - this.y, p0, p2);
    }

    public boolean isects(final Vertex dst, final Edge edge)
    {
        return this.isects(dst.x - this.x, dst.y - this.y, edge.src, edge.dst);
    }

    // checks whether the segment from this vertex to other meets the segment p0-p1 (touching included);
    // for collinear segments true if p0 or p1 lies between this and other, or this between p0 and p1

    public boolean isectsX(final Vertex other, final Vertex p0, final Vertex p1)
    {
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double sv = dx * (this.y - p0.y) - dy * (this.x - p0.x);
        double st = dx * (other.y - p0.y) - dy * (other.x - p0.x);
        // False when this and other lie strictly on one side of line p0-p1.
        if ((sv < 0.0) && (st < 0.0) || (sv > 0.0) && (st > 0.0)) return false;
        dx = other.x - this.x;
        dy = other.y - this.y;
        sv = dx * (p0.y - this.y) - dy * (p0.x - this.x);
        st = dx * (p1.y - this.y) - dy * (p1.x - this.x);
        if (sv < 0.0) return (st >= 0.0);
        if (sv > 0.0) return st <= 0.0;
        // Only p0 lies on line this-other; the first test then puts it between them.
        if (st != 0) return true;
        // All collinear: compareTo order matches order along the line, so a product <= 0 puts p0
        // or p1 between this and other, or this between p0 and p1 when this-other lies inside p0-p1.
        return (p0.compareTo(this) * p0.compareTo(other) <= 0) || (p1.compareTo(this) * p1.compareTo(other) <= 0)
            || (this.compareTo(p0) * this.compareTo(p1) <= 0);
    }

    public boolean isectsX(final Vertex other, final Edge edge)
    {
        return this.isectsX(other, edge.src, edge.dst);
    }

    // lexicographic order: x first, then y
    @Override
    public int compareTo(final Vertex p1) {
        if (x<p1.x) return -1;
        if (x>p1.x) return 1;
        if (y<p1.y) return -1;
        if (y>p1.y) return 1;
        return 0;
    }
    @Override
    public String toString(){
        return "("+x+", "+y+")";
    }
}
