package garnevio;

import java.io.Serializable;

/**
 *
 * A trie keyed by sequences of vertices, storing a weight and an object per key.<br><br>
 * (Each node holds an array of children indexed by vertex id;
 * the last index stands for a null entry.)
 */

public class Trie implements Serializable
{
    private static final long serialVersionUID = 65540;
    private TrieNode root;
    private int size;
    /**
     * rev reads keys from index siz-1 down to 0, so keys with a common tail share nodes.
     */
    private boolean rev;

    /**
    * Creates a new, empty trie.
    * @param siz number of distinct vertex ids
    * @param rev specify true to walk keys from their last element to their first
    */
    public Trie(final int siz, final boolean rev)
    {
      this.size = siz;
      this.rev  = rev;
      this.root = new TrieNode();
    }

    public Trie(final int siz, final int smp, final boolean rev)
    {
      // smp adds id slots on top of siz.
      this(siz + smp, rev);
    }

    public Trie(final int siz)
    {
      this(siz, false);
    }

    public Trie(final int siz, final int smp)
    {
      this(siz + smp, false);
    }

    /**
    * Store the weight for a given path in the trie.
    *
    * @param key array of vertices forming the path
    * @param siz current size of key (may be less than array size)
    * @param w weight associated with key
    * @param val additional object to associate with key
    *
    * @return -1 if the key already had a weight, 0 otherwise
    */
    public int add(final Vertex key[], final double w, final Object val)
    {
      return this.add(key, key.length, w, val);
    }

    public int add(final Vertex key[], final int siz, final double w, final Object val)
    {
      // Ids must lie in [0, size), or indexing throws; a null entry uses slot size. Path nodes are
      // created even when the key already exists.
      TrieNode cur = this.root;
      if (this.rev) {
          int idx = siz; while (--idx >= 0) {
              if (cur.children == null)
                  cur.children = new TrieNode[this.size + 1];
          final int pos = (key[idx] != null) ? key[idx].id : this.size;      // null entries are stored in children[size]
          if (cur.children[pos] == null)
              cur.children[pos] = new TrieNode();
          cur = cur.children[pos];
          }
      }
      else {
               int idx = 0; while (idx < siz) {
              if (cur.children == null)
                  cur.children = new TrieNode[this.size + 1];
              final int pos = (key[idx] != null) ? key[idx].id : this.size;
              if (cur.children[pos] == null)
                  cur.children[pos] = new TrieNode();
              cur = cur.children[pos];
              ++idx; }
      }
      // Presence means weight >= 0, so a negative weight is stored yet looks absent and a later
      // add overwrites it.
      if (cur.weight >= 0) return -1;                           // key already present
      cur.weight = w;                                           // store weight itself
      cur.object = val;                                         // and associated object
      return 0;
    }

    /**
    * Get last node that may be storing (or having stored to the given depth) an object, mainly for internal use.
    *
    */
    private TrieNode get(final Vertex key[], final int siz)
    {
      // Returns null once the path leaves the trie; a node reached only as a prefix has weight -1
      // and a null object.
      TrieNode cur = this.root;
      if (this.rev) {                                           // search node over vertices in reverse
          int idx = siz; while (--idx >= 0) {
            // cur may be null from a missing child in the previous step.
            if ((cur == null) || (cur.children == null)) return null;
              final int pos = (key[idx] != null) ? key[idx].id : this.size;
              cur = cur.children[pos];
          }
      }
      else {
               int idx = 0; while (idx < siz) {                 // for given key in usual forward direction
               if ((cur == null) || (cur.children == null))
                 return null;
              final int pos = (key[idx] != null) ? key[idx].id : this.size;
              cur = cur.children[pos];
              ++idx; }
      }
      return cur;
    }

    /**
    * Get weight for given key.
    *
    * @return -1 if the key was not yet added to the trie.
    */
    public double getWeight(final Vertex key[])
    {
      return this.getWeight(key, key.length);
    }

    public double getWeight(final Vertex key[], final int siz)
    {
      final TrieNode cur = this.get(key, siz);
      return ((cur != null) ? cur.weight : -1);
    }

    /**
    * Get object for given key.
    *
    * @return null if the key was not yet added to the trie.
    */
    public Object getObject(final Vertex key[])
    {
      return this.getObject(key, key.length);
    }

    public Object getObject(final Vertex key[], final int siz)
    {
      final TrieNode cur = this.get(key, siz);
      return ((cur != null) ? cur.object : null);
    }

    private void count(final TrieNode cur, final int count[])
    {
        // Slots: 0 nodes, 1 nodes with a weight, 3 leaves, 4 allocated child slots; getStats fills
        // slot 2. Recursion depth equals the longest key.
        ++count[0];
        if (cur.weight >= 0) ++count[1];
        if (cur.children == null) { ++count[3]; }
        else {
                 count[4] += this.size + 1;
                 for (int i = 0; i <= this.size; ++i) {
                 if (cur.children[i] != null) {
                     count (cur.children[i], count);
                }}}
    }

    /**
    * Get some statistics for testing purposes
    * @return int[] {totalcnt, valuecnt(computedcnt), betweencnt, leafcnt, arrayelements}.
    */
    public int[] getStats()
    {
      final int res[] = new int[5];
      this.count(this.root, res);
      // Inner nodes are all nodes minus leaves.
      res[2] = res[0] - res[3];
      return res;
    }
}
