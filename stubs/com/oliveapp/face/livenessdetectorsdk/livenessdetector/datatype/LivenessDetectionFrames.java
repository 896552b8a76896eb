package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

/** Stand-in for the face-liveness engine: the frames of one check, packed for the server. */
public class LivenessDetectionFrames {
    public byte[] verificationData;
}
