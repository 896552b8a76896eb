package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

/** Stand-in for the face-liveness engine: the face found in a check. */
public class OliveappFaceInfo {
}
