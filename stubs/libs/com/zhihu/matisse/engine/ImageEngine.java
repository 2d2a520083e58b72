// Stand-in for Zhihu Matisse's com.zhihu.matisse.engine.ImageEngine (library not served): the type the picker
// takes its image loader as; the stand-in screen lists file names and loads no thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
