// Stand-in for ExoPlayer 2's MetadataOutput (ExoPlayer 2 is not served here): receives the metadata renderer's output.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
