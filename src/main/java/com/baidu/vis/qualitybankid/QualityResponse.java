/*
 * A plain holder with public fields and no logic; coords starts as eight zeros.
 */
package com.baidu.vis.qualitybankid;

/**
 * One quality-check result that the native engine fills: the card's four corners
 * (x0,y0 ... x3,y3), its type and the clarity, integrity and cover confidences.
 */
public class QualityResponse {
    public float[] coords = new float[8];
    public int types;
    public float clearConfidence;
    public float intConfidence;
    public float coverConfidence;
}
