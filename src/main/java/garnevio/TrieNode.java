/*
 * Stores one trie node: a weight, an attached object that is not serialized, and children created
 * only when needed.
 */
package garnevio;

import java.io.Serializable;

class TrieNode implements Serializable {
    private static final long serialVersionUID = 65536L;
    protected double weight;
    protected transient Object object;
    protected TrieNode[] children;

    public TrieNode() {
        // -1 means no key ends here; Trie.add treats any weight of 0 or more as an existing key.
        weight = -1.0;
        object = null;
        children = null;
    }
}
