// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerUserPacket {
    public boolean man;
    public int age;
    public int height;
    public int weight;

    public ApplicationLayerUserPacket() {
    }

    public ApplicationLayerUserPacket(boolean man, int age, int height, int weight) {
        this.man = man;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }
}
