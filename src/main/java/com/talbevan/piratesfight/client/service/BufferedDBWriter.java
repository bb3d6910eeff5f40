/*
 * Collects file/hash pairs in memory and hands them to GoodsService.saveFileHash in batches of
 * buffSize. Call flush after the last write, or a partial batch stays unsaved.
 */
package com.talbevan.piratesfight.client.service;

import com.talbevan.piratesfight.client.dao.md5.FileHash;

import java.util.ArrayList;
import java.util.List;

public class BufferedDBWriter {

    private List<FileHash> buff = new ArrayList<FileHash>();
    private GoodsService goodsService;
    private int buffSize;
    
    public BufferedDBWriter(GoodsService goodsService, int buffSize) {
        this.goodsService = goodsService;
        this.buffSize = buffSize;
    }
    
    
    /**
     * Saves whatever is buffered, even an empty list, and then empties the buffer for the next
     * batch.
     */
    public synchronized void flush() {
        goodsService.saveFileHash(buff);
        buff.clear();
    }

    public synchronized void write(String file, String hash) {
        buff.add(new FileHash(file, hash));
        // With buffSize 1 or less, every write is saved at once. With buffSize 3, the third write
        // saves all three pairs.
        if(buff.size() >= buffSize) {
            goodsService.saveFileHash(buff);
            buff.clear();
        }
    }
}
